/*
 * Declares the remote resize operation for the screen part of the slides component.
 */
package org.seltarel.p2pcm.samples.innerobj;

import lannovo.annotation.LannovoRemoteInterface;
import lannovo.annotation.Granularity;
import lannovo.annotation.RemoteMethod;
import lannovo.annotation.SynchronyType;
import lannovo.exception.RemoteException;

import org.seltarel.p2pcm.ComponentInterface;

@LannovoRemoteInterface
public interface Screen extends ComponentInterface {
	
	/**
	 * The shown implementation only logs the call and does not use percent.
	 */
	@RemoteMethod(granularity=Granularity.MULTICALL, type=SynchronyType.SYNCHRONOUS)
	public void resize(int percent) throws RemoteException;

}

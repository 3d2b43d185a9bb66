/*
 * Declares the remote interface of a user component, offering one name lookup that is annotated as
 * synchronous and MULTICALL.
 */
package org.seltarel.p2pcm.samples.listener;

import lannovo.annotation.LannovoRemoteInterface;
import lannovo.annotation.Granularity;
import lannovo.annotation.RemoteMethod;
import lannovo.annotation.SynchronyType;
import lannovo.exception.RemoteException;

import org.seltarel.p2pcm.ComponentInterface;

@LannovoRemoteInterface
public interface User extends ComponentInterface {

	@RemoteMethod(type = SynchronyType.SYNCHRONOUS, granularity = Granularity.MULTICALL)
	public String getName() throws RemoteException;

}

/*
 * Declares the remote control operations of the slides component: loading an image set and moving
 * to the first, next, previous or last slide. Callers use these methods through the Controls stub
 * that the factory returns.
 */
package org.seltarel.p2pcm.samples.innerobj;

import lannovo.annotation.LannovoRemoteInterface;
import lannovo.annotation.Granularity;
import lannovo.annotation.RemoteMethod;
import lannovo.annotation.SynchronyType;
import lannovo.exception.RemoteException;

import org.seltarel.p2pcm.ComponentInterface;

@LannovoRemoteInterface
public interface Controls extends ComponentInterface {

	/**
	 * All five methods carry the same synchronous multicall marking.
	 */
	@RemoteMethod(granularity=Granularity.MULTICALL, type=SynchronyType.SYNCHRONOUS)
	public void loadImageSet(String imageSet) throws RemoteException;
	
	@RemoteMethod(granularity=Granularity.MULTICALL, type=SynchronyType.SYNCHRONOUS)
	public void first() throws RemoteException;
	
	@RemoteMethod(granularity=Granularity.MULTICALL, type=SynchronyType.SYNCHRONOUS)
	public void next() throws RemoteException;
	
	@RemoteMethod(granularity=Granularity.MULTICALL, type=SynchronyType.SYNCHRONOUS)
	public void previous() throws RemoteException;
	
	@RemoteMethod(granularity=Granularity.MULTICALL, type=SynchronyType.SYNCHRONOUS)
	public void last() throws RemoteException;
}

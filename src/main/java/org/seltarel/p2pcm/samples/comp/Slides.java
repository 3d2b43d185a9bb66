/*
 * Remote interface of the comp sample's slide component. It adds two synchronous MULTICALL methods
 * to ComponentInterface's lookup and lifecycle: one to show the first slide and one to read the
 * loaded image set.
 */
package org.seltarel.p2pcm.samples.comp;

import lannovo.annotation.LannovoRemoteInterface;
import lannovo.annotation.Granularity;
import lannovo.annotation.RemoteMethod;
import lannovo.annotation.SynchronyType;
import lannovo.exception.RemoteException;

import org.seltarel.p2pcm.ComponentInterface;

/**
 * A slide show that a place holds.
 */
@LannovoRemoteInterface
public interface Slides extends ComponentInterface {

	@RemoteMethod(granularity=Granularity.MULTICALL, type=SynchronyType.SYNCHRONOUS)
	public void first() throws RemoteException;

	/**
	 * SlidesImpl returns the image set it was built with, or an empty string when none was given.
	 */
	@RemoteMethod(granularity=Granularity.MULTICALL, type=SynchronyType.SYNCHRONOUS)
	public String getCurrentImageSet() throws RemoteException;
}

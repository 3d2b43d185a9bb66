/*
 * Remote interface of the stateful sample's slide component: only the image-set query, as a
 * synchronous HOPPEDCALL, on top of ComponentInterface.
 */
package org.seltarel.p2pcm.samples.stateful;

import lannovo.annotation.LannovoRemoteInterface;
import lannovo.annotation.Granularity;
import lannovo.annotation.RemoteMethod;
import lannovo.annotation.SynchronyType;
import lannovo.exception.RemoteException;

import org.seltarel.p2pcm.ComponentInterface;

/**
 * A slide show that a stateful place holds.
 */
@LannovoRemoteInterface
public interface Slides extends ComponentInterface {

	@RemoteMethod (type = SynchronyType.SYNCHRONOUS, granularity = Granularity.HOPPEDCALL)
	public String getCurrentImageSet() throws RemoteException;
}

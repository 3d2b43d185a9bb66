/*
 * Declares the remote contract of a component that keeps Slides objects: callers add and remove
 * items, fetch them all, and ask for a name. Each method carries the same synchronous
 * remote-method annotation and may throw RemoteException.
 */
package org.seltarel.p2pcm.samples.stateful;

import lannovo.annotation.LannovoRemoteInterface;
import lannovo.annotation.Granularity;
import lannovo.annotation.RemoteMethod;
import lannovo.annotation.SynchronyType;
import lannovo.exception.RemoteException;

import java.util.Collection;

import org.seltarel.p2pcm.ComponentInterface;

@LannovoRemoteInterface
public interface Place extends ComponentInterface{
	@RemoteMethod (type = SynchronyType.SYNCHRONOUS, granularity = Granularity.HOPPEDCALL)
    public void addThing(Slides t) throws RemoteException;
    @RemoteMethod (type = SynchronyType.SYNCHRONOUS, granularity = Granularity.HOPPEDCALL)
	public void removeThing(Slides t) throws RemoteException;
    @RemoteMethod (type = SynchronyType.SYNCHRONOUS, granularity = Granularity.HOPPEDCALL)
	public Collection getThings() throws RemoteException;
    @RemoteMethod (type = SynchronyType.SYNCHRONOUS, granularity = Granularity.HOPPEDCALL)
	public String getName() throws RemoteException;
}

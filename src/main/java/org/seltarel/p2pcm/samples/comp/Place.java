/*
 * Declares the remote contract of a sample component that holds Slides objects. Each method is a
 * synchronous multicall remote method and may throw RemoteException.
 */
package org.seltarel.p2pcm.samples.comp;

import lannovo.annotation.LannovoRemoteInterface;
import lannovo.annotation.Granularity;
import lannovo.annotation.RemoteMethod;
import lannovo.annotation.SynchronyType;
import lannovo.exception.RemoteException;

import java.util.Collection;

import org.seltarel.p2pcm.ComponentInterface;

/**
 *
 * Simple example of a p2pcm component.
 *
 */
@LannovoRemoteInterface
public interface Place extends ComponentInterface{
  
    @RemoteMethod(type=SynchronyType.SYNCHRONOUS,granularity=Granularity.MULTICALL)
    public void addThing(Slides t)throws RemoteException;
    @RemoteMethod(type=SynchronyType.SYNCHRONOUS,granularity=Granularity.MULTICALL)
    public void removeThing(Slides t)throws RemoteException;
    /**
     * Returns a raw Collection. PlaceImpl returns a clone of its list, so a caller's edits do not
     * reach the component.
     */
    @RemoteMethod(type=SynchronyType.SYNCHRONOUS,granularity=Granularity.MULTICALL)
    public Collection getThings()throws RemoteException;
      
}

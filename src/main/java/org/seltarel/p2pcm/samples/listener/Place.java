/*
 * Declares the remote contract of a place that users can join and leave, and whose current users
 * can be listed. These three methods are annotated as synchronous multicall remote methods. The
 * two listener methods carry listener granularity, so callers can subscribe to events of a given
 * class.
 */
package org.seltarel.p2pcm.samples.listener;

import lannovo.annotation.LannovoRemoteInterface;
import lannovo.annotation.Granularity;
import lannovo.annotation.RemoteMethod;
import lannovo.annotation.SynchronyType;
import lannovo.exception.RemoteException;
import lannovo.listener.BasicListener;

import java.util.Collection;

import org.seltarel.p2pcm.ComponentInterface;

@LannovoRemoteInterface
public interface Place extends ComponentInterface {
    @RemoteMethod(granularity=Granularity.MULTICALL, type=SynchronyType.SYNCHRONOUS)
    public void join(User u) throws RemoteException;
    @RemoteMethod(granularity=Granularity.MULTICALL, type=SynchronyType.SYNCHRONOUS)
    public void leave(User u) throws RemoteException;
    @RemoteMethod(granularity=Granularity.MULTICALL, type=SynchronyType.SYNCHRONOUS)
    public Collection getUsers() throws RemoteException;
    
    @RemoteMethod(granularity=Granularity.LISTENER)
    public void addUserListener(Class eventClass, BasicListener listener) throws RemoteException;
    @RemoteMethod(granularity=Granularity.LISTENER)
    public void removeUserListener(Class eventClass, BasicListener listener) throws RemoteException;
}

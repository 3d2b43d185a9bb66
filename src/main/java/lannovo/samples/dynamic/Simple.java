/*
 * Sample remote interface; its methods carry no RemoteMethod, so stub calls reach every live
 * instance.
 */
package lannovo.samples.dynamic;

import lannovo.annotation.LannovoRemoteInterface;
import lannovo.exception.RemoteException;

@LannovoRemoteInterface
public interface Simple {

	public void setAge(String age) throws RemoteException;

	public String getAge() throws RemoteException;

	public String merge(Integer x, String y, Integer z) throws RemoteException;
}

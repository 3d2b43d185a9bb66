package org.seltarel.p2pcm;

import lannovo.ERemote;
import lannovo.annotation.Granularity;
import lannovo.annotation.LannovoRemoteInterface;
import lannovo.annotation.RemoteMethod;

/**
 * What every component offers: its interfaces by name, and its lifecycle.
 */
@LannovoRemoteInterface
public interface ComponentInterface extends ERemote {

	/**
	 * The stub of the nearest live instance for that interface name.
	 */
	@RemoteMethod(granularity = Granularity.HOPPEDCALL)
	public ComponentInterface queryInterface(String interf) throws InterfaceNotFoundException;

	public void activate() throws ActivationException;

	public void passivate() throws PassivationException;
}

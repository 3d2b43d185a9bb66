/*
 * A remote object holding one age string that getAge returns, setAge replaces and merge reads;
 * each call also logs its own name to standard output.
 */
package lannovo.samples.dynamic;

import lannovo.LannovoRemoteObject;
import lannovo.exception.RemoteException;

import java.util.Properties;

public class SimpleImpl extends LannovoRemoteObject implements Simple {
	String age = "12";
		
	public SimpleImpl() {
	}
	
	public SimpleImpl(Properties env) throws RemoteException {
		super(env);
		
		System.out.println("[Simple] object created.");
	}

	public void setAge(String age) throws RemoteException {
		System.out.println("[setAge] called.");
		this.age = age;
	}
	
	public String getAge() throws RemoteException {
		System.out.println("[getAge] called.");
		return this.age;
	}
	
	/**
	 * Joins age, y, x and z in that order, so age "12", y "a", x 1 and z 2 give "12 + a + 1 + 2".
	 */
	public String merge(Integer x, String y, Integer z) throws RemoteException {
		System.out.println("[merge] called.");
		
		return (age + " + " + y + " + " + x + " + " + z);
	}
}

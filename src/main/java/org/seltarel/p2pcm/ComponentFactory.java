package org.seltarel.p2pcm;

import lannovo.ERemote;
import lannovo.Registry;
import lannovo.Session;
import lannovo.SessionFactory;
import lannovo.exception.RemoteException;
import lannovo.exception.SessionException;
import lannovo.exception.UnmatchedAnycallMethodException;
import lannovo.listener.RemoteEventListener;
import lannovo.registry.FileRegistry;
import lannovo.util.BusClassLoader;

import java.io.FileInputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

/**
 * Locates or creates component instances over LannoVo. Metadata comes from the registry entry for
 * componentURL, or from the Properties passed in.
 */
public abstract class ComponentFactory implements RemoteEventListener {
	
	//Identificador del component
	private String componentURL="";

	//Propietats generals de conexó amb LANNOVO
	private Properties generalProps = new Properties();
	
	//Taula Hash que conté les metadades existents sobre el component
	private Hashtable metadata = new Hashtable();

	//Taula que conté les respostes de LANNOVO
	private Hashtable results = new Hashtable();
	public ComponentFactory()
	{
	}
	
	public ComponentFactory(String componentURL) throws RemoteException
	{
		this.componentURL=componentURL;

		FileInputStream fis = null;
		// The config file is read only when the registry is not yet connected.
		if(!Registry.isConnected()) {  //Not connected
			try {
				//Retrieve general properties of the super-client
				fis = new FileInputStream("lannovo-config.xml");
				generalProps.loadFromXML(fis);
			} catch (Exception e) {
				//Unable to establish connection...
				throw new RemoteException("Unable to establish connection. " +
						"Properties file is missing.");
			}

			//Load the registry
			Registry.loadRegistry("lannovo-config.xml");
			//Obtain component metadata
			metadata = (Hashtable) Registry.lookupSer(componentURL);
		}
		else {	//Already connected
			//Obtain the connection properties
			generalProps = Registry.getConnectionProperties();
			//Obtain component metadata
			metadata = (Hashtable) Registry.lookupSer(componentURL);
		}
	}

	public ComponentFactory(Properties props, String configFile) throws RemoteException
	{	
		//Obtain the metadata 
		metadata = (Properties)props.clone();
		
		FileInputStream fis = null;
		if(!Registry.isConnected()) {  //Not connected
			try {
				//Retrieve general properties of the super-client
				fis = new FileInputStream(configFile);
				generalProps.loadFromXML(fis);
			} catch (Exception e) {
				//Unable to establish connection...
				throw new RemoteException("Unable to establish connection. " +
						"Properties file is missing.");
			}

			//Load the registry
			Registry.loadRegistry(configFile);

		}
		else {	//Already connected
			//Obtain the connection properties
			generalProps = Registry.getConnectionProperties();
		}
	}

	public ComponentInterface createInstance(String interf, String instance) 
		throws InterfaceNotFoundException, RemoteException
	{
		// A null array means that only the (Properties) constructor is looked up.
		return createInstance(false, interf, instance, (Object[])null);
	}

	public ComponentInterface createInstance(String interf, String instance, 
			Object... args) 
		throws InterfaceNotFoundException, RemoteException
	{
		return createInstance(false, interf, instance, args);
	}

	public ComponentInterface createInstance(boolean replicated, String interf, String inst, 
			Object... args) 
		throws InterfaceNotFoundException, RemoteException
	{
		String instance=inst;
		// Names without "$" are prefixed with the factory class name. For example, "acct" in
		// factory class a.BankFactory becomes "a.BankFactory$acct". Names already holding "$" are
		// used as given.
		if(!inst.contains("$"))
			instance=this.getClass().getName()+"$"+inst;
		
		ComponentInterface stub = null;
		// A replicated request skips the lookup and always builds a new local instance.
		if(!replicated)
			stub = (ComponentInterface)getComponentStub(interf,instance);
		
		if(stub != null) { 
			return stub.queryInterface(interf);  
		} else {
			//Instantiate the component
			try{
				Component comp = (Component) 
										instantiateComponent(instance, interf, args);
				
				// At most 10 calls per second before another instance is activated, and 600000 ms
				// (10 minutes) idle before passivation.
				int activationThreshold=10;
				int passivationThreshold=600000;
				
				ComponentControl cc=new ComponentControl((ComponentInterface)comp, passivationThreshold, activationThreshold);
				comp.setLifeCycleManager(cc);
				
				return ((ComponentInterface)comp).queryInterface(interf);
			} catch(Exception e) {
				e.printStackTrace();
				throw new InterfaceNotFoundException("Unexpected exception!");
			}
		}
	}

	/**
	 * @return the componentURL.
	 */
	public String getComponentURL() {
		return componentURL;
	}
	
	/**
	 * @return the metadata.
	 */
	public Hashtable getComponentMetadata() {
		return metadata;
	}

	private ERemote getComponentStub(String interf, String instance) throws InterfaceNotFoundException, RemoteException
	{
		//Comprovar si ja esta instanciat
		Hashtable p;
		if(metadata == null) {
			p = (Hashtable)Registry.lookupSer(componentURL);
			metadata = (Hashtable)p.clone();
		} else {
			p = (Hashtable)metadata.clone();
		}
		// The class ID is set on a copy, so the shared metadata stays unchanged.
		p.put("lannovo.classID", instance);

		//First, check if this particular instance is already loaded by
		//any reachable node
		boolean instanceLoaded = checkAlreadyActiveInstance(p);
		if(instanceLoaded) {
			System.out.println("MIRA AIXO : \n" + p);
			System.out.println("INSERTEM " + p.get("url"));
			//Retrieve the stub and return it
			p.put("lannovo.sessionClass", generalProps.get("lannovo.sessionClass"));
			p.put("lannovo.host", generalProps.get("lannovo.host"));
			p.put("lannovo.port", generalProps.get("lannovo.port"));
			p.put("lannovo.protocol", generalProps.get("lannovo.protocol"));
			p.put("p2pcm.componentURL", p.get("url"));
			p.put("lannovo.className", p.get("implementationName"));
			p.put("p2pcm.interfaceName", interf);
			p.put("p2pcm.instanceName", instance);
			Properties prop = new Properties();
			prop.putAll(p);
			
			return FileRegistry.loadERef(prop);
		}
		return null;//No existeix
	}
	
	private ERemote instantiateComponent(String instance, String interf) throws ComponentInitializationException{
		return instantiateComponent(instance, interf, (Object[])null);
	}
	
	@SuppressWarnings("unchecked")
	private ERemote instantiateComponent(String instance, String interf, 
			Object... params) throws ComponentInitializationException {
			try {
				Class[] cl;
				Object[] objs;
					
				Hashtable p;
				if(metadata == null) {
					p = (Hashtable)Registry.lookupSer(componentURL);
					metadata = (Hashtable)p.clone();
				} else {
					p = (Hashtable)metadata.clone();
				}
				
				// The constructor is matched on Properties followed by the runtime class of each
				// argument. For example, args ("a", 3) need (Properties, String, Integer). A null
				// argument throws here and ends in ComponentInitializationException.
				if(params != null) {
					cl = new Class[params.length+1];
					objs = new Object[params.length+1];

					objs[0] = generalProps;
					cl[0] = Properties.class;
					for(int i=0; i < params.length; i++) {
						cl[i+1] = params[i].getClass();
						objs[i+1] = params[i];
					}
				} else {
					cl = new Class[1];
					cl[0] = Properties.class;

					objs = new Object[1];
					objs[0] = generalProps;
				}

				//Instantiate the component class
				generalProps.put("lannovo.className", p.get("implementationName"));
				generalProps.put("lannovo.classID", instance);
				generalProps.put("p2pcm.componentURL", p.get("url"));
				generalProps.put("p2pcm.interfaceName", interf);
				generalProps.put("p2pcm.instanceName", instance);
				
				BusClassLoader loader = new BusClassLoader(generalProps);
				loader.close();
				Class theClass = loader.loadClass((String)p.get("implementationName"));

				//Retrieve the constructor for this class
				Constructor ctor = theClass.getConstructor(cl);

				//Create a new instance
				return (ERemote)ctor.newInstance(objs);

			} catch (Exception e) {
				// Unwraps the exception thrown by the component's constructor itself.
				if (e instanceof InvocationTargetException) {
					((InvocationTargetException)e).getTargetException().printStackTrace();
				} else 
					e.printStackTrace();

				throw new ComponentInitializationException(e.getMessage());
			}
	}

	//Rep les comunicacions amb l'exterior
	public void eventArrived(Hashtable evt) {
		// Stores the result under its object name and timestamp
		results.put(((String)evt.get("OBJECT")) + ((String)evt.get("TIMESTAMP")), evt.get("object"));
	}

	//Comprova si els parells de resultats ja han arribat
	private synchronized boolean contains(Hashtable results, String key) {
		//Comparar els valors en la taula
		Iterator i = results.keySet().iterator();
		// True only when the table is non-empty and has a non-null value under key.
		while(i.hasNext()) {
			i.next();
			if (results.get(key) != null) {
				return true;
			}
		}
		return false;
	}

	//S'utilitza per notificar del resultat de les crides anycall
	public Hashtable anycallEventArrived(Hashtable evt) throws UnmatchedAnycallMethodException {
		throw new UnmatchedAnycallMethodException((String)evt.get("METHOD"));
	}
	
	//Comprova si ja s'hi ha instanciat una instància del component
	private boolean checkAlreadyActiveInstance(Hashtable p) {
		//Create the anycall request	
		String method = "getRemoteObjectState";
		int retries = 5;	//Number of retries in case of failure
		int timeout = 0;
		
		// RETRIES must be stored as an Integer.
		if (metadata.get("RETRIES") != null) {
			retries = ((Integer)metadata.get("RETRIES")).intValue();
		}
		
		// Every lookup waits one second before sending.
		try {Thread.sleep(1000);} catch (Exception e) {};
		
		try {
			Session s = SessionFactory.createSession("lannovo-config.xml");
			Hashtable evt = new Hashtable();
			String tstamp;
			
			// The subscription to classID":RESULT" is made before the anycall, so replies arriving
			// during the wait are caught. OBJECT is then reset to the bare class ID for the
			// request.
			evt.put("OBJECT", p.get("lannovo.classID") + ":RESULT");
			s.subscribe(this, evt);
			
			tstamp = "" + System.currentTimeMillis();
			evt.put("TYPE", "DISPATCH");
			evt.put("METHOD", method);
			evt.put("GET_COMPONENT_INSTANCE", new Boolean(true));
			evt.put("SOURCE_NHANDLE", s.getLocalNodeHandle());
			evt.put("object", new Vector());
			evt.put("TIMESTAMP", tstamp);
			evt.put("OBJECT", p.get("lannovo.classID"));

			// Each attempt waits up to 600 × 10 ms, about 6 s, so 5 attempts can take about 30 s.
			for(int retransmission=0; retransmission < retries; retransmission++) {
				if(retransmission == 1) {
					System.out.print("[ComponentFactory] - Component location "
							+ "retransmissions... ");
				}
				
				if(retransmission != 0) 
					System.out.print(retransmission + " ");
				
				//Send the anycall, dropping the reply to the previous attempt
				results.remove(p.get("lannovo.classID")+":RESULT"+tstamp);
				s.anycall(evt);

				//Wait for the response
				timeout = 0;
				while(!(contains(results, p.get("lannovo.classID")+":RESULT"+tstamp)) 
						&& (timeout < 600)) {
					try {
						Thread.sleep(10L);
					} catch (InterruptedException ex) {
						ex.printStackTrace();
					}
				   timeout++;
				}

				// A timeout or an exception reply triggers a retransmission. Any other reply ends
				// the loop.
				if(timeout == 600 || (results.get(p.get("lannovo.classID")+":RESULT"+tstamp) instanceof Exception)) {
					//Go for a retransmission
				} else {
					//Success. Do not go for a retransmission
					break;
				}
			}
			evt.put("OBJECT", p.get("lannovo.classID") + ":RESULT");
			s.unsubscribe(this, evt);

			// A timeout or exception on the last attempt counts as "not active". Otherwise the
			// reply is removed from results and unboxed as a Boolean.
			if(timeout == 600)	{ 
				return false;
			} else {
				if(results.get(p.get("lannovo.classID")+":RESULT"+tstamp) instanceof Exception) {
					return false;
				} else {
					//Return the query response
					return ((Boolean) results.remove(p.get("lannovo.classID")+":RESULT"+tstamp)).booleanValue();
				}
			}
		} catch (SessionException ex) {
			// A session failure also counts as "not active", so the caller creates a new instance.
			return false;
		}
	}
}

package org.seltarel.p2pcm;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Manages the lifecycle of one component. It activates another instance when calls in one second
 * exceed maxInvocations, and passivates it after timeToPassivate ms without calls or when memory
 * runs low.
 */
public class ComponentControl {

	//Temps màxim que pot estar sense rebre invocacions una instancia del component en memoria
	private long timeToPassivate;
	
	//Número d'invocacions rebudes des de l'última activació
	private int invocationNum=0;
	
	//Número màxím d'invocacions permès abans de fer una nova activació
	private int maxInvocations;
	
	//Temporitzadors d'activació i passivació
	private Timer activationTimer;
	private Timer passivationTimer;
	
	//Component que controla
	private ComponentInterface cmpInt;
	
	public ComponentControl(ComponentInterface cmpInt, long timeToPass, int max){
		this.cmpInt=cmpInt;
		this.timeToPassivate=timeToPass;
		this.maxInvocations=max;
		activationTimer=new Timer();
		passivationTimer=new Timer();
		
		//Crea i inicializa la tasca de control dels nous enllaços que aniran entrant cada segon
		activationTimer.scheduleAtFixedRate(new ActivationControlTask(), 0, 1000);
		
		//Crea i inicializa una nova tasca de control del temps
		passivationTimer.scheduleAtFixedRate(new PassivationControlTask(), timeToPass, timeToPass);
	}
	
	private void activation(){		
		try {
			cmpInt.activate();
		} catch (ActivationException e) {
			e.printStackTrace();
		}
	}
	
	private synchronized void passivation(){
		try {
			cmpInt.passivate();
			// Both timers are stopped only when passivate succeeds. If it throws, they keep
			// running and passivation is retried on the next tick.
			activationTimer.cancel();
			passivationTimer.cancel();
		} catch (PassivationException e) {
			e.printStackTrace();
		}
	}
	
	//Aquesta funció incrementa el número d'invocacions rebudes
	public synchronized void incInvocationNum(){
		invocationNum++;
		
		//Elimina l'anterior temporitzador
		passivationTimer.cancel();
		//Crea i inicializa una nova tasca de control del temps
		passivationTimer=new Timer();
		passivationTimer.scheduleAtFixedRate(new PassivationControlTask(), timeToPassivate, timeToPassivate);
		
		//S'ha superat el número màxim d'invocacions: s'activa una nova instancia del component
		if (invocationNum > maxInvocations){
			activation();
			invocationNum=0;
		}		
	}
	
	private class ActivationControlTask extends TimerTask {

		@Override
		public void run() {
			synchronized (ComponentControl.this) {
				invocationNum=0;
			}
			//L'objecte també es passivarà quan no hi hagi prou memòria
			if(Runtime.getRuntime().freeMemory()<20000){
				passivation();
			}
		}
	}
	
	private class PassivationControlTask extends TimerTask {

		@Override
		public void run() {			
			passivation();
		}
	}
}

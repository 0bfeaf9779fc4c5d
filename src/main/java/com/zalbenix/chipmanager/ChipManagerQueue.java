/*
 * Holds one lazily created shared instance with a fixed queue limit of 10 and two public sequence
 * counters.
 */
package com.zalbenix.chipmanager;

public class ChipManagerQueue {
	private static ChipManagerQueue instance = null; 
	public final int queueMax = 10;
	public int queueCurSeq = 0;
	public int queueLastSeq = 0;
	
	public ChipManagerQueue(){
		
	}
	
	public static ChipManagerQueue getInstance(){
		if(instance == null){
			instance = new ChipManagerQueue();
		}
		
		return instance;
	}
}

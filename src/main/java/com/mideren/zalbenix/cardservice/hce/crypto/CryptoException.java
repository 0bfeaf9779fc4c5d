/*
 * Checked exception thrown by the crypto helpers, carrying a message about bad input or the
 * underlying JCA failure as cause.
 */
package com.mideren.zalbenix.cardservice.hce.crypto;

/**
 * Cryption 모듈에서 예외 발생시 처리 용도 
 *
 */
public class CryptoException extends Exception {
	
	public CryptoException(String message){
		
		super(message);
	}
	
	public CryptoException(String message, Throwable cause){
		
		super(message, cause);
	}
	
	public CryptoException(Throwable cause){
		
		super(cause);
	}
}

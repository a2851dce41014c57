/*
 * Holds only the enum naming a Wi-Fi network's security type.
 */
package com.renvevel.aiproforremote.function;

/**
 * Wi-Fi加密方式
 */
public class WifiControl {

	public enum WifiCipherType {
		WIFICIPHER_NOPASS, WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_WPA2
	}
}

package com.selnovel.operator.framework.data;

import java.util.Map;

/**
 * Facade of the same name that delegates every lookup to the com.selnovel.framework.data.SdkConfig
 * singleton.
 */
public class SdkConfig {

	private SdkConfig() {

	}

	public static SdkConfig getInstance() {
		return InstanceImpl.mInstance;
	}

	private static class InstanceImpl {
		private static final SdkConfig mInstance = new SdkConfig();
	}

	public String getSdkIdByName(String name) {
		return com.selnovel.framework.data.SdkConfig.getInstance().getSdkIdByName(
				name);
	}

	public Map<String, String> getMapByName(String name) {
		return com.selnovel.framework.data.SdkConfig.getInstance().getMapByName(
				name);
	}

}

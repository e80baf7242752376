/*
 * Holds one process-wide Jackson ObjectMapper, created together with the eagerly built singleton,
 * which the loading tasks share instead of building their own.
 */
package com.altabex.util;

import org.codehaus.jackson.map.ObjectMapper;

/**
 * Bean转型操作类
 * 
 * 
 */
public class ObjecMapperUtils {
	private static ObjecMapperUtils instance = new ObjecMapperUtils();
	public ObjectMapper objectMapper = new ObjectMapper();

	private ObjecMapperUtils() {
	}

	public static ObjecMapperUtils getInstance() {
		return instance;
	}

}

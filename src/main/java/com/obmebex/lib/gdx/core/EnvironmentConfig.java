/*
 * Picks one of four server setups from an environment name and publishes the result through static
 * fields that the rest of the program reads. setEnvironment must run before those fields are read,
 * since they stay null until then. Calling it again overwrites every field and the display flags.
 */
package com.obmebex.lib.gdx.core;

import com.obmebex.gdx.config.DisplayConfig;
import app.config.GameConfig;

public class EnvironmentConfig {

	/**
	 * Holds the exact string last passed in, including an unrecognized name that was handled as
	 * production.
	 */
	public static String environment;

	public static String ossUrl;
	public static String ossBucketUrl;
	public static String ugcBucket;
	public static String bucket;
	public static String apiUrl;
	public static String biUrl;
	public static String apiUrlAlt;
	public static String logUrl;

	/**
	 * A null env throws NullPointerException. Any value other than "debug", "staging" or "local" falls to
	 * the production branch, but soundEnabled is true only for exactly "release".
	 */
	public static void setEnvironment(String env) {
		environment = env;

		// Each display flag is true for exactly one name, so "local" leaves all three false.
		DisplayConfig.fullScreen = env.equals("debug");
		DisplayConfig.debugMode = env.equals("staging");
		DisplayConfig.soundEnabled = env.equals("release");

		if (env.equals("debug")) { 	// 开发环境
			ossUrl = "http://oss.dev.sample.example";
			apiUrl = "https://api.dev.sample.example";
			biUrl = "https://bi.dev.sample.example";
			apiUrlAlt = "https://api.dev.sample.example";
			logUrl = "https://log.dev.sample.example";
			
			ossBucketUrl = "https://sampleapp.oss.example";
			ugcBucket = "sampleapp-ugc";
			bucket = "sampleapp";

			GameConfig.setMode(GameConfig.MODE_DEVELOPMENT);
		} else if (env.equals("staging")) { // 测试环境
			ossUrl = "http://oss.staging.sample.example";
			apiUrl = "https://api.staging.sample.example";
			// Staging has its own api and OSS hosts but shares biUrl and logUrl with the
			// production branch.
			biUrl = "https://bi.sample.example";
			apiUrlAlt = "https://api.staging.sample.example";
			logUrl = "https://log.sample.example";
			
			ossBucketUrl = "https://sampleapp-staging.oss.example";
			ugcBucket = "sampleapp-ugc-stage";
			bucket = "sampleapp-stage";

			GameConfig.setMode(GameConfig.MODE_DEVELOPMENT);
		} else if (env.equals("local")) { // the stand-in servers of stubs/ on this machine
			// Every local URL is this host plus a path, so ossUrl becomes this host followed by
			// /oss.
			String host = "http://127.0.0.1:18080";
			ossUrl = host + "/oss";
			apiUrl = host + "/api";
			biUrl = host + "/bi";
			apiUrlAlt = host + "/api";
			logUrl = host + "/log";

			ossBucketUrl = host + "/sampleapp-local"; // path style, as the stand-in OSS client reaches a bucket
			ugcBucket = "sampleapp-ugc-local";
			bucket = "sampleapp-local";

			GameConfig.setMode(GameConfig.MODE_DEVELOPMENT);
		} else { // 线上环境
			ossUrl = "http://oss.sample.example";
			apiUrl = "https://api.sample.example";
			biUrl = "https://bi.sample.example";
			apiUrlAlt = "https://api.sample.example";
			logUrl = "https://log.sample.example";
			
			ossBucketUrl = "https://sampleapp-prod.oss.example";
			ugcBucket = "sampleapp-ugc-prod";
			bucket = "sampleapp-prod";

			// Only this fallback branch selects production mode, so a mistyped name such as
			// "Debug" runs in production mode against the production hosts.
			GameConfig.setMode(GameConfig.MODE_PRODUCTION);
		}
	}
}

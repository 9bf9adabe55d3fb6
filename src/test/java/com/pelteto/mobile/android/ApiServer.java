package com.pelteto.mobile.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Starts the API stand-in (stubs/api/server.py) when nothing answers on its port, keeps its console
 * (SMS codes, requests) and stops it when the tests end; waits for Volley answers.
 */
public class ApiServer {
	/**
	 * A StringBuffer, because the reader thread appends to it while tests read it.
	 */
	private static final StringBuffer console = new StringBuffer();
	private static Process process;

	public static synchronized void start() throws Exception {
		if (process != null || answers()) {
			return;
		}
		process = new ProcessBuilder("python3", new File("stubs/api/server.py").getAbsolutePath())
				.redirectErrorStream(true).start();
		// The shutdown hook kills the server when the test JVM exits.
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(
					new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
				for (String line; (line = in.readLine()) != null;) {
					console.append(line).append('\n');
				}
			} catch (Exception ignored) {
			}
		});
		reader.setDaemon(true);
		reader.start();
		// Waits up to 100 × 100 ms, about ten seconds, for the port. It returns without error if
		// the server never answers.
		for (int i = 0; i < 100 && !answers(); i++) {
			Thread.sleep(100);
		}
	}

	private static boolean answers() {
		// A successful connect counts as up; any failure counts as down.
		try (Socket socket = new Socket("127.0.0.1", 8360)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static String console() {
		return console.toString();
	}

	public static String smsCode(String mobile) {
		Matcher code = Pattern.compile("SMS to " + mobile + ": (\\d+)").matcher(console);
		String last = null;
		// The last code wins, so a second getCode for the same phone yields the newer code. The
		// result is null when no code was printed.
		while (code.find()) {
			last = code.group(1);
		}
		return last;
	}

	/** Signs a phone up through the stand-in's User calls and returns the new session id. */
	public static String session(String mobile) throws Exception {
		start();
		post("User", "{\"act\":\"getCode\",\"data\":{\"mobile\":\"" + mobile + "\"}}");
		// Polls for up to about five seconds for the code to appear in the console.
		for (int i = 0; i < 100 && smsCode(mobile) == null; i++) {
			Thread.sleep(50);
		}
		String sid = new JSONObject(post("User", "{\"act\":\"verify\",\"data\":{\"mobile\":\"" + mobile
				+ "\",\"code\":\"" + smsCode(mobile) + "\"}}")).getJSONObject("data").getString("sid");
		post("User", "{\"act\":\"setPassword\",\"sid\":\"" + sid + "\",\"data\":{\"password\":\"abc12345\"}}");
		return sid;
	}

	/** Posts a JSON body to one of the stand-in's calls and returns its answer. */
	public static String post(String call, String body) throws Exception {
		// setDoOutput makes this a POST. A non-2xx answer makes getInputStream throw IOException.
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8360/api/" + call).openConnection();
		connection.setDoOutput(true);
		connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
			// The "\A" delimiter reads the whole answer as one token.
			return in.useDelimiter("\\A").next();
		}
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			// Runs pending main-thread work, which is where Volley posts its answers.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out waiting");
	}
}

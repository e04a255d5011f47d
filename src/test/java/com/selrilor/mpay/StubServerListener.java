/*
 * Starts the stub server in its own JVM at the host and port of selrilor_server_address, once per
 * run, and stops it when the run ends. resetAll also calls start, so runs without this listener
 * still get a server.
 */
package com.selrilor.mpay;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.Properties;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

/**
 * Starts the server stand-in (stubs/server) at the address selrilor.properties names before the tests
 * and stops it after them.
 */
public class StubServerListener extends RunListener {

	private static Process server;

	@Override
	public void testRunStarted(Description description) throws Exception {
		start();
	}

	@Override
	public void testRunFinished(Result result) {
		if (server != null) {
			server.destroy();
			server = null;
		}
	}

	static synchronized void start() throws Exception {
		Properties settings = new Properties();
		settings.load(StubServerListener.class.getResourceAsStream("/assets/config/selrilor.properties"));
		URI base = URI.create(settings.getProperty("selrilor_server_address"));
		// If the port already answers, that server is reused and server stays null, so
		// testRunFinished leaves it running.
		if (server != null || isOpen(base)) {
			return;
		}
		File apk = new File(System.getProperty("mpay.server.apk"));
		apk.mkdirs();
		server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Dfile.encoding=UTF-8", "-cp", System.getProperty("mpay.server.classes"), "stubserver.Main",
				"--host", base.getHost(), "--port", String.valueOf(base.getPort()),
				"--seed", System.getProperty("mpay.server.seed"), "--apk-dir", apk.getPath())
				.inheritIO().start();
		// The hook stops the child JVM even when the run ends without testRunFinished.
		Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
		// Waits at most 100 × 100 ms for the port to open, then returns even if it never did.
		for (int i = 0; i < 100 && !isOpen(base); i++) {
			Thread.sleep(100);
		}
	}

	private static boolean isOpen(URI base) {
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress(base.getHost(), base.getPort()), 200);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}

/*
 * Stand-in for the servers the program talks to and that cannot be had here: the config centre
 * (/cfg/), the alignment service with its VAD calls (/alignment/), the transcription service
 * (/asr/) and the account API (/api/v3/user/, /api/v3/ucenter/ and the user-centre page). Plain JDK (com.sun.net.httpserver), bound to 127.0.0.1. Every reply is computed from the
 * requests: uploaded texts are spread over the media length sent with them, uploaded audio is
 * decoded with ffmpeg and its speech runs found. Signatures are not checked (the program holds no
 * keys).
 *
 * Start:  javac -d target/stand-in stubs/server/standin/*.java && java -cp target/stand-in standin.StandIn 80
 * Use:    java -Dna.cfm=http://127.0.0.1/cfg/ -Djdk.net.hosts.file=stubs/hosts -jar target/daltanix.jar
 *         (the hosts file maps the VAD test's host to this machine)
 */
package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpServer;

/**
 * Starts the stand-in server.
 */
public final class StandIn {

	private StandIn() {
	}

	/**
	 * Binds 127.0.0.1 at the port (0 = any free port) and starts serving.
	 *
	 * @return the running server; its address tells the port
	 */
	public static HttpServer start(final int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setExecutor(Executors.newCachedThreadPool(new DaemonThreads("stand-in-http")));
		server.createContext("/cfg/", new ConfigCentre());
		server.createContext("/alignment/", new AlignService());
		server.createContext("/asr/", new AsrService());
		AccountService.register(server);
		// Further services register their contexts here, before the server starts.
		server.start();
		return server;
	}

	/**
	 * Serves until the process is stopped.
	 *
	 * @param args the port (default 80)
	 */
	public static void main(final String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		HttpServer server = start(port);
		System.out.println("Stand-in server at http://127.0.0.1:" + server.getAddress().getPort()
				+ "/ (config centre: -Dna.cfm=http://127.0.0.1:" + server.getAddress().getPort() + "/cfg/)");
	}
}

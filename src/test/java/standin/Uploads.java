package standin;

/** Test only: the stand-in forgets the uploaded audio, as a server started anew holds none. */
public final class Uploads {

	private Uploads() {
	}

	public static void forget() {
		Job.audio.clear();
	}
}

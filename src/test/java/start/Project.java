package start;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Writes small .atpj project files in the program's format. */
final class Project {

	private Project() {
	}

	/** A project with the given media (may be null), editor text and one span "A" from 0 to 1 s. */
	static File write(File f, File media, String text) throws Exception {
		String video = media == null ? "" : "\"videofile\":\"" + media.getAbsolutePath() + "\",";
		Files.writeString(f.toPath(), "{\"format\":\"atpj\",\"version\":1,\"projectId\":\"p-" + f.getName() + "\",\"label\":\"l\"," + video
				+ "\"text\":\"" + text + "\",\"inPoint\":-1,\"outPoint\":-1,\"cursor\":-1,\"marker\":-1,\"trackCount\":2,"
				+ "\"spans\":[{\"start\":0,\"end\":1000,\"track\":1,\"text\":\"A\",\"skipped\":false,\"flagged\":false}],"
				+ "\"snapshots\":[],\"note\":\"\",\"pinData\":[]}", StandardCharsets.UTF_8);
		return f;
	}
}

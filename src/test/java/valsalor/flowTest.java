package valsalor;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class flowTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	// Starts the flow as users do, as its own java process, with the first job's args and the second's.
	int flow(List<String> first) throws Exception {
		File in = tmp.newFile();
		Files.writeString(in.toPath(), "the cat sat\non the mat\n");
		// Same JVM and class path as the test, so the child loads the same classes.
		List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java",
			"-cp", System.getProperty("java.class.path"), "valsalor.flow", "-input", in.getPath()));
		command.addAll(first);
		// "--" ends the first job's arguments; the second reads the first's output.
		command.addAll(List.of("--", "-input", tmp.getRoot() + "/words", "-output", tmp.getRoot() + "/tally",
			"-mapper", "examples.wordcount/tally", "-reducer", "examples.wordcount/total"));
		return new ProcessBuilder(command).inheritIO().start().waitFor();
	}

	@Test public void runsJobsInOrder() throws Exception {
		assertEquals(0, flow(List.of("-output", tmp.getRoot() + "/words",
			"-mapper", "examples.wordcount/words", "-reducer", "examples.wordcount/total")));
		// Counts of counts: cat, sat, on, mat occur once (1→4), the twice (2→1).
		assertEquals("1\t4\n2\t1\n", Files.readString(new File(tmp.getRoot(), "tally/part-r-00000").toPath()));
	}

	// The second job's input is there, so only the flow's stop keeps it from running.
	@Test public void stopsAfterFailedJob() throws Exception {
		Files.writeString(new File(tmp.newFolder("words"), "part-r-00000").toPath(), "\"the\"\t2\n");
		// Given only -output, the first job fails, so the flow exits 1.
		assertEquals(1, flow(List.of("-output", tmp.getRoot() + "/words")));
		assertFalse(new File(tmp.getRoot(), "tally").exists());
	}
}

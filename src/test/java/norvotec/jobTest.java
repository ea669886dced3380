package norvotec;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.apache.hadoop.util.ToolRunner;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class jobTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	// Runs the word count's mapper on a few lines, with the given options.
	int run(String... options) throws Exception {
		File in = tmp.newFile();
		Files.writeString(in.toPath(), "the cat sat\non the mat\nthe end\n");
		// Options go first, since generic options like -D must precede the job's own arguments.
		List<String> args = new ArrayList<>(List.of(options));
		args.addAll(List.of("-input", in.getPath(), "-output", tmp.getRoot() + "/out", "-mapper", "examples.wordcount/words"));
		return ToolRunner.run(new job(), args.toArray(new String[0]));
	}

	String output(String part) throws Exception {
		return Files.readString(new File(tmp.getRoot(), "out/" + part).toPath());
	}

	@Test public void countsWords() throws Exception {
		assertEquals(0, run("-reducer", "examples.wordcount/total"));
		// One reducer, so keys come sorted; "the" occurs three times in the input.
		assertEquals("\"cat\"\t1\n\"end\"\t1\n\"mat\"\t1\n\"on\"\t1\n\"sat\"\t1\n\"the\"\t3\n", output("part-r-00000"));
	}

	// The generic options that ToolRunner parses reach the job: with no reduces, the map output is the result.
	@Test public void takesGenericOptions() throws Exception {
		assertEquals(0, run("-D", "mapreduce.job.reduces=0", "-reducer", "examples.wordcount/total"));
		// With no reduces, map output is unsorted: one line per word, in input order.
		assertTrue(output("part-m-00000").startsWith("\"the\"\t1\n\"cat\"\t1\n"));
	}

	@Test public void missingOptionFailsWithoutOutput() throws Exception {
		// run always adds input, output and mapper, so the reducer is what's missing.
		assertEquals(1, run());
		assertFalse(new File(tmp.getRoot(), "out").exists());
	}
}

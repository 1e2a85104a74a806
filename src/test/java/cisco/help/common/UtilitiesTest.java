package cisco.help.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The text clean-up behind the context descriptions and the map files.
 */
public class UtilitiesTest {

	/* an unclosed script runs to the end of the text */
	@Test(timeout = 10000)
	public void removeHtmlTagsDropsAnUnclosedScript() {
		assertEquals("Some text", Utilities.removeHtmlTags("Some text <script>var x;"));
	}
}

package com.altabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import com.altabex.app.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every resource that res/ holds resolves in the running app to the id that the checked-in R.java gives it. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
	private final Resources res = RuntimeEnvironment.getApplication().getResources();
	private int checked;

	@Test
	public void resourcesKeepRJavaIds() throws Exception {
		Pattern value = Pattern.compile("<(string|color|dimen|style|string-array|integer-array|array)\\s+name=\"([\\w.]+)\"");
		for (File dir : new File("src/main/res").listFiles()) {
			String type = dir.getName().split("-")[0];
			for (File f : dir.listFiles()) {
				if (type.equals("values")) {
					Matcher m = value.matcher(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
					while (m.find()) {
						check(m.group(1).endsWith("array") ? "array" : m.group(1), m.group(2));
					}
				} else {
					check(type, f.getName().substring(0, f.getName().indexOf('.')));
				}
			}
		}
		assertTrue(checked > 0);
	}

	private void check(String type, String name) throws Exception {
		Field field = Class.forName(R.class.getName() + "$" + type).getField(name.replace('.', '_'));
		assertEquals(type + "/" + name, field.getInt(null), res.getIdentifier(name, type, "com.altabex.app"));
		checked++;
	}
}

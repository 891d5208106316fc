import com.bravoto.common.EtcHosts;
import com.bravoto.common.config.ConfigLoader;
import com.bravoto.common.uuid.TimeOrderedAlphanumericUuidGenerator;

import java.io.File;

/**
 * Loads a JSON configuration and a hosts file given on the command line, and prints them with one
 * time-ordered id.
 */
public class Example {

	public static void main(final String[] args) throws Exception {
		System.out.println("config: " + ConfigLoader.newConfig().loadFile(new File(args[0])).intoMap());
		System.out.println("hosts: " + EtcHosts.create(new File(args[1])).hosts());
		System.out.println("id: " + new TimeOrderedAlphanumericUuidGenerator().generateId());
	}

}

/*
 * Runs once as a task to make sure a data folder is ready, then hands a resolver built on it to
 * the plugin. If the folder cannot be listed, has too few entries, or lacks the target file named
 * by the first stored string, it extracts every lookup resource into the folder and then the
 * archive into the target file. If the archive name contains either of two stored strings, it logs
 * two warnings and returns early, so no new cache is set. Otherwise it builds a HostResolver from
 * the platform, folder and target file and installs it with setCache. Any Exception goes to the
 * reporter instead of leaving run.
 */
package welsara;

import java.io.File;
import java.util.logging.Logger;

public final class FolderUpdater implements Runnable {
    protected final BansPlugin plugin;
    protected final ErrorHandler reporter;
    protected final File folder;
    protected final DatabaseConfig settings;
    /**
     * Filled once by the static initializer; run reads indexes 0, 1 and 4 to 9.
     */
    private static String[] strings;

    static {
        initStrings();
    }

    @Override
    public final void run() {
        try {
            Logger logger = this.plugin.platform.getLogger();
            File file = this.folder;
            DatabaseConfig databaseConfig = this.settings;
            BansPlugin bansPlugin = this.plugin;
            // listFiles gives null when the path is not a directory or cannot be read, and the
            // check below treats that as incomplete.
            File[] files = file.listFiles();
            String fileName = strings[0];
            File targetFile = new File(file, fileName);
            // Reinstall the bundled resources when the folder looks incomplete
            if (files == null || files.length < databaseConfig.getLookupFiles().length + 1 || !targetFile.exists()) {
                logger.info(strings[1]);
                for (String resource : databaseConfig.getLookupFiles()) {
                    ResourceInstaller resourceInstaller = BansPlugin.instance;
                    // Each resource is stored under the text after its last '/', so a resource
                    // "data/a.dat" lands at folder + separator + "a.dat".
                    String destination = file.getAbsolutePath() + File.separator
                            + resource.substring(StringSearch.lastIndexOf((CharSequence) resource, '/', 0, false, 6, null) + 1);
                    ResourceInstaller.extract(resourceInstaller, destination, resource, null, null, 12, null);
                }
                logger.info(strings[4] + fileName + strings[5]);
                // If the archive name contains either stored string, the method returns inside the
                // try, which skips both the archive extraction and the setCache call.
                if (StringSearch.contains((CharSequence) databaseConfig.getArchiveName(), (CharSequence) strings[6], false, 2, null)
                        || StringSearch.contains((CharSequence) databaseConfig.getArchiveName(), (CharSequence) strings[7], false, 2, null)) {
                    logger.warning(strings[8]);
                    logger.warning(strings[9]);
                    return;
                }
                ResourceInstaller.extract(BansPlugin.instance, targetFile.getAbsolutePath(), databaseConfig.getArchiveName(), fileName, null, 8, null);
            }
            // Reached when the folder was already complete or after a full extraction; each run
            // replaces the plugin's cache with a new resolver.
            bansPlugin.setCache(new HostResolver(bansPlugin.platform, file, targetFile));
        } catch (Exception ex) {
            // Listing, extraction and resolver failures all end here; run does not rethrow.
            this.reporter.logException((Throwable) ex);
        }
    }

    public FolderUpdater(BansPlugin plugin, ErrorHandler reporter, File folder, DatabaseConfig settings) {
        this.plugin = plugin;
        this.reporter = reporter;
        this.folder = folder;
        this.settings = settings;
    }

    private static final void initStrings() {
        strings = new String[]{StringDecoder.decode("", -2029996473), StringDecoder.decode("", 1687303739),
                StringDecoder.decode("", -723199212), StringDecoder.decode("", -1017640324),
                StringDecoder.decode("", 738614332), StringDecoder.decode("", 543435092),
                StringDecoder.decode("", 1500767148), StringDecoder.decode("", -1631404732),
                StringDecoder.decode("", 1442909280), StringDecoder.decode("", 1426968170)};
    }
}

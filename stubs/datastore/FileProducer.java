package datastore;

import java.io.File;

/**
 * Stand-in for the data store's file producer: produceFile() gives the file to store preferences
 * in.
 */
public class FileProducer {
    private final File file;

    public FileProducer(File file) {
        this.file = file;
    }

    public Object produceFile() {
        return file;
    }
}

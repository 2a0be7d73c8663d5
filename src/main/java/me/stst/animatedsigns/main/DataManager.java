/*
 * Saves every placed sign block to a CSV file, one AnimatedSignBlock.toString line each, and loads
 * them back through AnimatedSignBlock.addToDatabase. The constructor starts SaveThread, which
 * rewrites the file every saveTimes milliseconds; disable stops it and writes once more. write,
 * read, disable and the thread's save step all lock this object, so they never overlap.
 */
package me.stst.animatedsigns.main;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class DataManager {
    private File csv;
    /**
     * Milliseconds between timed saves; the no-argument constructor uses 50000, that is 50
     * seconds.
     */
    private long saveTimes;
    private SaveThread saveThread;

    public DataManager(File csv, long saveTimes) {
        this.csv = csv;
        this.saveTimes = saveTimes;
        saveThread = new SaveThread();
        saveThread.start();
    }

    public DataManager(long saveTimes){
        // Relative path, resolved against the process's working directory.
        this(new File("plugins/AnimatedSigns/data.csv"), saveTimes);
    }

    public DataManager(){
        this(new File("plugins/AnimatedSigns/data.csv"), 50000);
    }

    public synchronized void disable(){
        try{
            saveThread.end();
        }catch (Exception ignored){

        }
        write();
    }

    /**
     * FileWriter opens without append, so each save replaces the file with the blocks the sign
     * manager holds now; errors are printed, not thrown.
     */
    public synchronized void write(){

        try {
            if (!csv.exists()){
                csv.createNewFile();
            }

            try (BufferedWriter writer = new BufferedWriter(new FileWriter(csv))) {
                for (AnimatedSignBlock block : Main.getSignManager().getSignBlocks()){
                    writer.write(block.toString());
                    writer.newLine();
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Hands each line to addToDatabase, which skips or logs lines it cannot parse; a missing file
     * loads nothing.
     */
    public synchronized void read(){
        try {
            if(csv.exists()){

                BufferedReader reader = new BufferedReader(new FileReader(csv));

                boolean stop = false;
                while(!stop){
                    String line = reader.readLine();
                    if(line == null){
                        stop = true;
                        continue;
                    }

                    AnimatedSignBlock.addToDatabase(line);
                }
                reader.close();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private class SaveThread extends Thread{

        volatile boolean stop = false;

        public void run() {
            // Each save follows a pause, so the first one cannot empty the file before read has
            // loaded it back.
            while(!stop){
                try {
                    Thread.sleep(saveTimes);
                } catch (InterruptedException e) {
                    stop = true;
                }
                // Checked under disable's lock, so no save follows disable.
                synchronized (DataManager.this){
                    if(!stop){
                        write();
                    }
                }
            }
        }

        /**
         * The interrupt cuts the current pause short; run then sets stop and leaves without
         * writing.
         */
        public void end(){
            stop = true;
            interrupt();
        }
    }
}

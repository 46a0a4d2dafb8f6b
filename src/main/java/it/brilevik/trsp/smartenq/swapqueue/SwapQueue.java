package it.brilevik.trsp.smartenq.swapqueue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.LinkedList;
import java.util.logging.Level;

import unnamed.TrspLog;

/**
 *
 * A queue that swaps to disk. Elements are kept in memory (L1) up to a 
 * given capacity; further elements are stored on disk (L2) in blocks.
 * 
 */
public class SwapQueue {
	
	/* Two modes, one used to buffer in memory and another for disk*/
	private final static int MODE_MEMORY = 0;
	/**
	 * mode is set to MODE_DISK once and never set back. After the first overflow every element
	 * goes to disk, so no new element can overtake older ones held there.
	 */
	private final static int MODE_DISK = 1;	
	private int mode; 
	
	/* In L1cache, are held data enqueued in memory, using a linked list */ 
	private LinkedList memory ;
	
	/* Disk is used when L1 reaches the capacity expressed by memoryCapacity */
	private int memoryCapacity;
	
	/* In disk, are organised in blocks of size blockSize */
	private BlockFile diskQueue;
	private int blockSize;
	
	/* Other */
	private String id;
	private String diskDir;
	
	
	/* Initialisation */
	public SwapQueue(int memoryMaxSize, int blockSize, String taskID, String diskDir) {
		this.memoryCapacity = memoryMaxSize;
		this.blockSize = blockSize;
		this.id = taskID;
		this.diskDir = diskDir;
		mode = MODE_MEMORY;
		memory  = new LinkedList() ;
	}
	
	
	/* Enqueue. */
	public synchronized Object enqueue(Object obj) throws IOException {
		
		if (mode == MODE_MEMORY) {
			if (memory.size() < memoryCapacity) memory.addLast(obj);
			else {
				mode = MODE_DISK;
				// The BlockFile is created only on the first overflow. size() counts a missing one
				// as zero.
				if (diskQueue == null) diskQueue = new BlockFile(blockSize, diskDir, id);
				diskQueue.addLast(obj);
			}
		} else {
			diskQueue.addLast(obj);
		} 		
		// Wakes one thread blocked in dequeue waiting for an element.
		notify();
		return obj;
	}
	
	
	/* Dequeue. */
	public synchronized Object dequeue() {
		Object obj = null;
		try {
			// Blocks until an enqueue calls notify and an element is still there.
			while (size() == 0) wait();
			if (memory.size() != 0) {
				obj = memory.removeFirst();
			} else {
				// When memory is empty, a whole disk block (or the disk buffer) becomes the new
				// memory list. Following dequeues are then served from it without touching the
				// disk.
				memory = diskQueue.drain();
				obj = memory.removeFirst();
			}
		}
		catch (Exception e) {
			if (e instanceof InterruptedException) Thread.currentThread().interrupt();
			if(TrspLog.isLoggable(Level.WARNING)) 
				TrspLog.log(Level.WARNING, "Error in queue.dequeue(); reason=" + e.getMessage());
			obj = null ;
		}
		return obj;
	}
	
	
	/* Size. */
	public synchronized int size() { 
		/* the disk queue is only created once the memory is full */
		return this.memory.size() + (this.diskQueue == null ? 0 : this.diskQueue.size()); 
	}

	
	/**
	 * Reads a file
	 */
	public static byte[] readFile(File fin) throws IOException {
		try (InputStream is = new FileInputStream(fin)) {
			// The array is sized from the file length. The loop fills it until full or end of stream,
			// and a short read raises IOException.
			byte[] result = new byte[(int)fin.length()];
			int offset = 0;
			int numRead = 0;
			while (offset < result.length
				&& (numRead=is.read(result, offset, result.length-offset)) >= 0) { offset += numRead; }
			if (offset < result.length) throw new IOException(
			"Could not completely read file "+fin.getName());
			return result;
		}
	}
	

	
	/**
	 * Appends a marker string at the end of the file 
	 */
	public void appendMarker() {
		// Every IOException is swallowed, including a missing or empty file, where readChar fails.
		// writeChars writes two bytes per char.
		File logFile = new File("filename");

		// actual position is in the first char of the file.
		try (RandomAccessFile randomAccessFile = new RandomAccessFile(logFile, "rw")) {
			// read actual position (the first char)
			randomAccessFile.readChar();

			// just go to the file at the end
			randomAccessFile.seek(logFile.length());

			// add your text
			randomAccessFile.writeChars("aString");

		} catch (IOException e) {
			// ignored
		}
	}
	
	
}

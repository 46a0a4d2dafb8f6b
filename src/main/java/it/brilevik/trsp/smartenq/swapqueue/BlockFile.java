package it.brilevik.trsp.smartenq.swapqueue;

import it.brilevik.trsp.pack.inst.InstanceResolver;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;

import unnamed.BlockInputStream;
import unnamed.BlockOutputStream;

/**
 * Disk part (L2) of a swap queue. Elements are buffered and handed over
 * as blocks, each block being one file on disk.
 * 
 * The interface is fairly minimal and based on addLast, drain and size.
 */
public class BlockFile {

	/* The class must know the block size. */
	private InstanceResolver resolver;
	private int blockSize;
	
	
	/* Elements collected for the current block */
	private LinkedList buffer ;
	
	
	/* Each l2 block is a file. The base path of these files is constructed using
	   a directory passed as argument, the string 'diskqueue', 
	   the ID, and the file extension (the block number). */   
	private String basePath; 
	
	
	/* The files are organized as an ordered list. The following numbers represent
	   the data at the extremes: the last block written and the next block to be read. */
	private long writeIndex;
	private long readIndex;
	
	
	/* Number of elements stored. */
	private int size;
	
	/* init */
	public BlockFile(int blockSize, String dir, String taskID) {
		this.blockSize = blockSize;
		// With dir "tmp" and taskID "7" the base path is "tmp/diskqueue-7.", and block number 0
		// becomes the file "tmp/diskqueue-7.0".
		this.basePath  = dir + "/" + "diskqueue" + '-' + taskID + '.';
		// Backslashes are turned into forward slashes, so the whole path uses one separator.
		this.basePath = basePath.replace('\\', '/');
		// Both indices start at -1, so the first flushed block gets number 0. drain reads from
		// disk only while readIndex is behind writeIndex; otherwise it takes the in-memory buffer.
		writeIndex = -1;
		readIndex = -1;
		size = 0;
		resolver = InstanceResolver.getInstance();
		buffer = new LinkedList();
	}
	
	
	/* Enqueue. */ 
	public void addLast (Object o) throws IOException {
		buffer.addLast(o);
		size++;
		// A block is cut as soon as the buffer reaches blockSize. With a blockSize of 1 or less,
		// every add starts a new block.
		if (buffer.size() >= blockSize) flushBlock();
	}


	/* The buffer is full, so a new block file of L2 is created for it.
	   No synchronisation is required because the queue ensures that only one thread 
	   will be calling this method. */
	private void flushBlock() throws IOException {		
		
		/* Open the file */
		writeIndex++;
		File file = new File(basePath + writeIndex);
		// Any file already under this block number is removed before the new one is opened.
		file.delete();
		BlockOutputStream dos = 
			new BlockOutputStream(new BufferedOutputStream(new FileOutputStream(file)), resolver);
		
		/* Write the element count, then empty the buffer into the file */ 
		dos.writeInt(buffer.size());
		while (buffer.size() != 0) {
			dos.writeObject(buffer.removeFirst());
		}
		dos.close();
	}
	
	
	/* Drain. */                             
	public LinkedList drain() throws IOException {
		LinkedList result;
		if (readIndex < writeIndex) {
			result = readBlock();
		} else {
			result = new LinkedList();
			/* Store in result whatever is in the buffer and empty the buffer */
			while(buffer.size() != 0) result.addLast(buffer.removeFirst());
		}
		// size drops by exactly the number of elements handed back in this call.
		size = size - result.size();
		return result;
	}


	private LinkedList readBlock() throws IOException {
		
		LinkedList result = new LinkedList();
		
		// Advance first: readIndex now names the block to read.
		readIndex++;			
		/* Building and opening the file, reading its elements */
		File file = new File(basePath + readIndex);
		BlockInputStream dis = new BlockInputStream(new BufferedInputStream(new FileInputStream(file)), this.resolver);
		for (int n = dis.readInt(); n > 0; n--) result.addLast(dis.readObject());
		dis.close();
		
		/* Delete the file. */
		file.delete();
		return result;
	}
	
	
	/* Size. */
	public int size() {
		return size;
	}


	public static void main(String[] args) {
	}
 
}

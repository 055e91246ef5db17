/*
 * Reads every line of one standard stream of a child process into a buffer as a task, then closes
 * the stream and signals completion. execute runs readAndClose, then markDone, then opens the
 * optional ConditionVariable, in that order, so a thread blocked on the condition wakes only after
 * the output is complete. Until markDone runs, getOutput returns null, and both methods
 * synchronize on the instance so the done flag is seen across threads.
 */
package com.networkbench.agent.impl.task;

import android.os.ConditionVariable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ReadProcessStreamTask extends BaseTask {
	
	// Represents the type of stream this instance reads.
	public enum StreamType { STDOUT, STDERR };
	
	private Process process;
	private BufferedReader reader = null; // wraps either the STDOUT or STDERR input stream
	private InputStream inputStream = null;
	private StringBuilder output; // buffer for the output of the stream
	private StreamType streamType;	
	/**
	 * May be null; execute checks before opening it.
	 */
	private ConditionVariable condition; // the condition to open upon task completion
	private boolean done; // whether or not this task has finished
	
	private static final String TAG = "ReadProcessStreamTask";
	
	public ReadProcessStreamTask(Process process, ConditionVariable condition, StreamType streamType) {
		this.condition = condition;
		this.process = process;
		this.output = new StringBuilder();
		this.streamType = streamType;
		this.done = false;
	}
	
	/**
	 * Synchronized with getOutput so a thread polling for output sees the flag written by the
	 * reading thread.
	 */
	public synchronized void markDone() {
		this.done = true;
	}
	
	private InputStream selectStream() {
		// The process's standard output is read through getInputStream; any other type reads the
		// error stream.
		return streamType == StreamType.STDOUT ? process.getInputStream() : process.getErrorStream();
	}

	/**
	 * Blocks until the process closes the stream. Each line gets '\n' appended, so "a\r\nb"
	 * becomes "a\nb\n", with a trailing newline even when the last line had none.
	 */
	private void readLines() throws IOException {
		inputStream = selectStream();
		this.reader = new BufferedReader(new InputStreamReader(inputStream)); 
		String line;
		while ((line = reader.readLine()) != null) {
			output.append(line).append('\n');
		}
	}
	
	/**
	 * The reader and the underlying stream are closed in separate try blocks, so a failure closing
	 * the reader still lets the stream close be attempted.
	 */
	private void closeStreams() {
		try {
			reader.close();
		} catch (IOException e) {
			Logger.error(TAG, "IOException in closeBufferedReader.  Attempting to close input stream.");
			Logger.exception(e);
		}
		
		try {
			inputStream.close();
		} catch (IOException e) {
			Logger.error(TAG, "IOException in closeBufferedReader.  Failed to close input stream.");
			Logger.exception(e);
		}
	}
	
	/**
	 * Read failures are logged and not rethrown, so whatever lines were read before the failure
	 * stay in the buffer.
	 */
	public void readAndClose() {
		try {
			readLines();
		} catch(IOException e) {
			Logger.error(TAG, "IOException when attempting to read stream.");
			Logger.exception(e);
		} catch(Exception e) {
			Logger.error(TAG, "Exception when attempting to read stream: " + e.getClass().getName());
			Logger.exception(e);
		}
		try {
			closeStreams();
		} finally {
			this.reader = null;
		}
	}
	
	/**
	 * Returns the live buffer, not a copy, once done.
	 */
	public synchronized StringBuilder getOutput() {
		return done ? this.output : null;
	}
	
	@Override
	public void execute() {
		readAndClose();
		markDone();
		if (condition != null) {
			condition.open();
		}
	}
}

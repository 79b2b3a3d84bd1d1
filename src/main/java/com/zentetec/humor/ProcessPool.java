/*
 * One background thread runs queued AbstractProcess tasks one at a time, oldest first, until exit
 * is set.
 */
package com.zentetec.humor;

import java.util.Vector;

public class ProcessPool extends Thread {
	Vector<AbstractProcess> tasks;
	boolean exit = false;
	int clip = 50;
	int max = 3;

	public ProcessPool() {
		tasks = new Vector<AbstractProcess>(max);
	}

	@Override
	public void run() {
		while (!this.exit) {
			if (this.tasks.size() > 0) {
				AbstractProcess p = this.tasks.remove(0);
				p.run();
			}
		}

	}

	public void execute(AbstractProcess p) {
		// At most three tasks wait at once; a task offered while the queue is full is dropped
		// without notice.
		if (this.tasks.size() < this.max) {
			this.tasks.add(p);
		}
	}

	public void ForceSleep(int time) {
		if (!this.exit) {
			try {
				sleep(time);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}

/*
 * A singleton worker runs queued Callbacks one at a time, in the order they were added.
 * getInstance creates it on first call, and that starts its only thread. add appends to the shared
 * Vector and notifies under the Vector's lock, and the worker waits on that same lock while the
 * queue is empty. A task that throws is printed, and the loop goes on.
 */
package unnamed;

import java.util.Vector;

/**
 * One worker thread running the queued Callbacks in order.
 */
public final class TaskQueue implements Runnable {
    private static TaskQueue instance;
    private Vector tasks = new Vector();

    private TaskQueue() {
        Thread t = new Thread(this);
        t.start();
    }

    public static synchronized TaskQueue getInstance() {
        if (instance == null) {
            instance = new TaskQueue();
        }
        return instance;
    }

    public final void add(Callback task) {
        synchronized (tasks) {
            tasks.addElement(task);
            tasks.notify();
        }
    }

    /**
     * The flag has no effect, so this behaves exactly like add.
     */
    public final void enqueue(Callback task, boolean flag) {
        add(task);
    }

    public final void run() {
        while (true) {
            Callback task;
            synchronized (tasks) {
                while (tasks.isEmpty()) {
                    try {
                        tasks.wait();
                    } catch (InterruptedException e) {
                    }
                }
                task = (Callback) tasks.elementAt(0);
                tasks.removeElementAt(0);
            }
            try {
                task.run();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}

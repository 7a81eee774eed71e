/*
 * Recycles objects through a FIFO queue. given stores non-null objects until the capacity is
 * reached and drops any extras. take returns the oldest stored object after resetting it, or
 * builds a new one when the queue is empty.
 */
package com.fentedex.photoedit.grid.views;

import java.util.LinkedList;
import java.util.Queue;

abstract class ObjectPool<T> {

	private int	capacity;
	private Queue<T>	pool;

	public ObjectPool(int capacity) {
		this.capacity = capacity;
		pool = new LinkedList<T>();
	}

	public void given(T object) {
		if (object != null && pool.size() < capacity) {
			pool.offer(object);
		}
	}

	protected abstract T newInstance();

	protected abstract T resetInstance(T object);

	public T take() {
		return pool.size() == 0 ? newInstance() : resetInstance(pool.poll());
	}

}

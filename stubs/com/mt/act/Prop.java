// Stand-in for the operations SDK's prop, one item of a gift with its count.
package com.mt.act;

public class Prop {
	public String name;
	public int count;

	public Prop(String name, int count) {
		this.name = name;
		this.count = count;
	}

	@Override
	public String toString() {
		return name + " x" + count;
	}
}

/*
 * Growable int array in which size marks the used prefix of items; insert either shifts later
 * values right (ordered) or moves the displaced value to the end (unordered), and get and toString
 * read only that prefix.
 */
package com.ads.collect;

public final class IntList
{
  public int[] items;
  public boolean ordered = false;
  public int size;

  public IntList()
  {
    this(16);
  }

  /**
   * The byte argument is never read; it only selects a starting capacity of 10 instead of 16.
   */
  public IntList(byte unused)
  {
    this(10);
  }

  private IntList(int capacity)
  {
    this.items = new int[capacity];
  }

  public final int get(int index)
  {
    if (index >= this.size)
      throw new IndexOutOfBoundsException(String.valueOf(index));
    return this.items[index];
  }

  public final void insert(int index, int value)
  {
    int[] array = this.items;
    if (this.size == array.length)
    {
      // Grows by 1.75 with a floor of 8, so a full list of 16 moves to 28 slots.
      array = new int[Math.max(8, (int)(1.75F * this.size))];
      System.arraycopy(this.items, 0, array, 0, Math.min(this.items.length, array.length));
      this.items = array;
    }
    // index must be at most size; index equal to size appends in either mode.
    if (this.ordered)
      System.arraycopy(array, index, array, index + 1, this.size - index);
    else
      // Unordered: move the displaced value to the end instead of shifting
      array[this.size] = array[index];
    this.size = (1 + this.size);
    array[index] = value;
  }

  public final String toString()
  {
    int[] array = this.items;
    if (this.size == 0)
      return "[]";
    StringBuilder builder = new StringBuilder(32);
    builder.append('[').append(array[0]);
    for (int i = 1; i < this.size; ++i)
      builder.append(", ").append(array[i]);
    builder.append(']');
    return builder.toString();
  }
}

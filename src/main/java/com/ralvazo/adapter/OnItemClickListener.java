/*
 * Receives a clicked row's bounds as their max and min values.
 */
package com.ralvazo.adapter;

public abstract interface OnItemClickListener
{
  public abstract void onItemClick(int max, int min);
}

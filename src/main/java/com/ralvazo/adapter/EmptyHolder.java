/*
 * Declares a package-private class with no fields or methods.
 */
package com.ralvazo.adapter;

class EmptyHolder
{
}

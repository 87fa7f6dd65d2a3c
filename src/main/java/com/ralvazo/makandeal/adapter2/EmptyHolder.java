/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ralvazo.makandeal.adapter2;

class EmptyHolder { }

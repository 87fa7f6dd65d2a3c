/*
 * Lists five search modes as plain constants with no attached behaviour.
 */
package com.ralvazo.makandeal.view.activity;

/**
 * Search Mode.
 */
 
enum SearchMode
{	
	ALL, 
	NO_SEARCH,	
	HIDE_ALL, 
	EDIT_HEADER, 	
	IS_SEARCHVIEW;
	}

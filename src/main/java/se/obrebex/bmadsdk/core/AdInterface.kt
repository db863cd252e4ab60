/*
 * Empty marker interface that AdView implements, used as the view type passed to every
 * BMADEventDelegate callback.
 */
package se.obrebex.bmadsdk.core

interface AdInterface

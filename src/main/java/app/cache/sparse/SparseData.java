/*
 * Immutable holder for one sparse-cache record: four int values plus five int-keyed sparse maps,
 * each with its own value type. The maps are stored by reference, so later changes made through
 * the caller's maps show through this object.
 */
package app.cache.sparse;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import androidx.collection.SparseArrayCompat;

import java.io.Serializable;

public class SparseData {

    public final int index;
    public final int count;
    public final int capacity;
    public final int mode;
    
    public final SparseBooleanArray flags;
    public final SparseIntArray ints;
    public final SparseArrayCompat<Long> longs;
    public final SparseArray<String> strings;
    public final SparseArray<Serializable> doubles;

    /**
     * No argument is checked; null maps are stored exactly as passed.
     */
    public SparseData(int index, int count, int capacity, int mode, SparseBooleanArray flags, SparseIntArray ints, SparseArrayCompat<Long> longs, SparseArray<String> strings, SparseArray<Serializable> doubles, SparseDataBuilder builder) {
        this.index = index;
        this.count = count;
        this.capacity = capacity;
        this.mode = mode;

        this.flags = flags;
        this.ints = ints;
        this.longs = longs;
        this.strings = strings;
        this.doubles = doubles;
    }

}

package app.cache.sparse;

/**
 * Builder type that SparseData's constructor accepts; every caller passes null and SparseData
 * never reads it.
 */
public class SparseDataBuilder {
}

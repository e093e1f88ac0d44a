// Stand-in for Apache Tika's TotalCounter: counts the documents of a pipes run.
package org.apache.tika.pipes.pipesiterator;

public interface TotalCounter {
    void startTotalCount();
}

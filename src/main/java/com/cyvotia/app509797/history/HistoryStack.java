package com.cyvotia.app509797.history;

import java.util.Stack;

/**
* A Stack with a capacity. When full, adding an element removes the bottom element.
 * We have a separate object to hold the 'current' history entry since the stack
 * only has what you can 'return' to
*/
public final class HistoryStack {
    private Stack stack;
    private HistoryEntry current;
    private final HistoryEntry emptyEntry = new HistoryEntry();
    private int capacity = 10;

    public HistoryStack(){
        this.stack = new Stack();
    }

    public final HistoryEntry push(String url, String title,int position){
        // throw out some items if we dont have enough room
        while(stack.size()+(current == null?0:1) >= capacity){
            Object lastItem = stack.firstElement();
            stack.remove(lastItem);
        }

        HistoryEntry entry = new HistoryEntry();
        entry.url = url;
        entry.position = position;
        entry.title = title;

        if(current != null){
            stack.add(current); // push old page back
        }
        current  = entry; // replace current with new one
        return current;
    }

    /**
     * The entry pop would return, left on the stack; null when nothing is stacked.
     */
    public final HistoryEntry peek(){
        return stack.size() == 0 ? null : (HistoryEntry)stack.peek();
    }

    /**
     * Returns null and leaves current unchanged when nothing is stacked. Otherwise the old current
     * is discarded.
     */
    public final HistoryEntry pop(){
        if(stack.size() == 0)
            return null;

        current = (HistoryEntry)stack.pop();
        return current;
    }
}

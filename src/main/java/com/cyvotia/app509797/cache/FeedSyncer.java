package com.cyvotia.app509797.cache;

import com.cyvotia.app509797.callback.MessageCallback;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public abstract class FeedSyncer {
	
	/**
	 * Syncs source items with local items: inserts unmatched source items
	 * and updates local items that were not matched.
	 * @param source source to sync with
	 * @param callback callback for status reporting
	 * @return sync result stats
	 */
	public final SyncResult sync(Collection source, MessageCallback callback) {
		
		SyncResult res = new SyncResult();
		
		
		// set of items we need to update, empty if none
		List<Object> updates;
		
		// set of items we need to insert, empty if none
		List<Object> inserts;
		
		Collection matchedItems;
		
		matchedItems = this.getRemoteItems(source);
		
		Collection local = getLocalItems();
		if (local != null && matchedItems != null) {
			// After this, local holds only the items with no match in the source, and those are
			// the ones updated.
			local.removeAll(matchedItems);
		}
		
		// For example, 3 local items left and 7 source items give a total of 10. When the total is
		// 0, no loop runs, so there is no division.
		int total = (local != null ? local.size() : 0) + source.size();

		updates = new LinkedList<Object>();
		inserts = new LinkedList<Object>();

		if (null != matchedItems && matchedItems.size() > 0) {
			for (Object sourceInfo : source) {
				
				Object id = ((Identifiable)sourceInfo).getIdentifier();
				
				if (!matchedItems.contains(id)) {
					// request id did not match so we perform INSERT
					inserts.add(sourceInfo);
				}
				// The id is removed after its first use, so a duplicate id later in the source is
				// inserted.
				matchedItems.remove(id);
				
				res.processed++;
				reportProgress(res, callback, total);
			}
			
			matchedItems.clear();
		} else {
			// just perform insert if no match was found
			for (Object sourceInfo : source) {
				inserts.add(sourceInfo);
				res.processed++;
				reportProgress(res, callback, total);
			}
		}
		
		if (local != null && local.size() > 0) {
			// local items left unmatched are updated
			for (Object id : local) {
				updates.add(id);
				res.processed++;
				reportProgress(res, callback, total);
			}
		}
		
		// insertItems and updateItems are called only with non-empty lists; otherwise the counters
		// stay 0.
		if (inserts.size() > 0) {
			res.inserted = insertItems(inserts);
		}
		
		if (updates.size() > 0) {
			res.updated = updateItems(updates);
		}
		
		return res;
	}

	private static void reportProgress(SyncResult res, MessageCallback callback,
			int count) {
		if (null != callback) {
			// For example, 5 processed out of 10 gives "Updating...50%".
			String txt = "Updating..."+String.valueOf(Math.round((float)res.processed/count*100))+"%";
			callback.onMessage(txt);
		}
	}
	
	/**
	 * @return local items collection that require sync
	 */
	public abstract Collection getLocalItems();
	
	/**
	 * Should return items collection in which UPDATE should be done.
	 * @param fromList
	 * @return
	 */
	public abstract Collection getRemoteItems(Collection fromList);
	
	public abstract int insertItems(Collection insertList);

	public abstract int updateItems(Collection updateList);
}

// Stand-in for Play services' tracked service connection.
package services;

import android.content.ServiceConnection;

public interface ServiceConnectionCallback extends ServiceConnection {
}

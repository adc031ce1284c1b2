/*
 * Defines a Binder IPC contract of seven ticket operations, each taking strings and returning a
 * Map, together with the Stub and Proxy that carry calls between processes. A client wraps the
 * service's IBinder with Stub.asInterface. In the same process it gets the local object back;
 * otherwise it gets a Proxy that writes the interface token and arguments into a Parcel and calls
 * transact with the method's code. On the service side, Stub.onTransact checks the token, reads
 * the arguments in the same order, calls the implementation, and writes a no-exception header
 * followed by the result Map. Codes and argument order must match on both sides.
 */
package com.solvoria.android.sdk.common.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * RemoteAuthInterface
 */
public interface IRemoteAuthService extends IInterface {

	public Map getSsoTicket(String serviceId) throws RemoteException;

	public Map getCurrentTicket(String signalKeychain) throws RemoteException;

	public Map getTicket(String signalKeychain, String appId) throws RemoteException;

	public Map setSsoTicket(String serviceId, String appIds) throws RemoteException;

	public Map setTicket(String signalKeychain, String packageName, String appIds) throws RemoteException;

	public Map removeTicket(String signalKeychain, String appId) throws RemoteException;

	public Map removeCurrentTicket(String signalKeychain) throws RemoteException;

	public static abstract class Stub extends Binder implements IRemoteAuthService {

		private static final String DESCRIPTOR = "com.solvoria.android.sdk.common.core.IRemoteAuthService";

		/**
		 * Codes are numbered in declaration order from FIRST_CALL_TRANSACTION; for example,
		 * setTicket is FIRST_CALL_TRANSACTION + 4, and both peers must use identical numbering.
		 */
		static final int TRANSACTION_getSsoTicket = IBinder.FIRST_CALL_TRANSACTION + 0;

		static final int TRANSACTION_getCurrentTicket = IBinder.FIRST_CALL_TRANSACTION + 1;

		static final int TRANSACTION_getTicket = IBinder.FIRST_CALL_TRANSACTION + 2;

		static final int TRANSACTION_setSsoTicket = IBinder.FIRST_CALL_TRANSACTION + 3;

		static final int TRANSACTION_setTicket = IBinder.FIRST_CALL_TRANSACTION + 4;

		static final int TRANSACTION_removeTicket = IBinder.FIRST_CALL_TRANSACTION + 5;

		static final int TRANSACTION_removeCurrentTicket = IBinder.FIRST_CALL_TRANSACTION + 6;

		public Stub() {
			// Registering under DESCRIPTOR is what lets queryLocalInterface in the same process
			// return this object directly.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast into IRemoteAuthService, generating a proxy if needed.
		 */
		public static IRemoteAuthService asInterface(IBinder obj) {

			// A null binder yields null, and a binder whose local interface matches is returned as
			// is, so in-process calls skip parceling.
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IRemoteAuthService))) {
				return ((IRemoteAuthService) iin);
			}
			// A new Proxy is created for a remote binder on each call; none is cached.
			return new IRemoteAuthService.Stub.Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				// INTERFACE_TRANSACTION is the framework's descriptor query, and the reply lets a
				// caller confirm which interface this binder implements.
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}

				case TRANSACTION_getSsoTicket: {
					// Throws if the token the Proxy wrote does not match DESCRIPTOR, so a parcel
					// meant for another interface is never read as arguments.
					data.enforceInterface(DESCRIPTOR);
					String arg0 = data.readString();
					Map result = this.getSsoTicket(arg0);
					// The no-exception header must come before the map, because the Proxy's
					// readException consumes it before readHashMap runs.
					reply.writeNoException();
					reply.writeMap(result);
					return true;
				}

				case TRANSACTION_getCurrentTicket: {
					data.enforceInterface(DESCRIPTOR);
					String arg0 = data.readString();
					Map result = this.getCurrentTicket(arg0);
					reply.writeNoException();
					reply.writeMap(result);
					return true;
				}

				case TRANSACTION_getTicket: {
					data.enforceInterface(DESCRIPTOR);
					String arg0 = data.readString();
					String arg1 = data.readString();
					Map result = this.getTicket(arg0, arg1);
					reply.writeNoException();
					reply.writeMap(result);
					return true;
				}

				case TRANSACTION_setSsoTicket: {
					data.enforceInterface(DESCRIPTOR);
					String arg0 = data.readString();
					String arg1 = data.readString();
					Map result = this.setSsoTicket(arg0, arg1);
					reply.writeNoException();
					reply.writeMap(result);
					return true;
				}

				case TRANSACTION_setTicket: {
					data.enforceInterface(DESCRIPTOR);
					String arg0 = data.readString();
					String arg1 = data.readString();
					String arg2 = data.readString();
					// The three strings are passed by position only, in the order they were read,
					// whatever names each side gives them.
					Map result = this.setTicket(arg0, arg1, arg2);
					reply.writeNoException();
					reply.writeMap(result);
					return true;
				}

				case TRANSACTION_removeTicket: {
					data.enforceInterface(DESCRIPTOR);
					String arg0 = data.readString();
					String arg1 = data.readString();
					Map result = this.removeTicket(arg0, arg1);
					reply.writeNoException();
					reply.writeMap(result);
					return true;
				}

				case TRANSACTION_removeCurrentTicket: {
					data.enforceInterface(DESCRIPTOR);
					String arg0 = data.readString();
					Map result = this.removeCurrentTicket(arg0);
					reply.writeNoException();
					reply.writeMap(result);
					return true;
				}
			}
			// Codes outside this switch are left to Binder's default onTransact.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Client side, used when the service runs in another process: it holds only the remote
		 * IBinder and marshals each call into a transaction.
		 */
		private static class Proxy implements IRemoteAuthService {

			private IBinder mRemote;

			Proxy(IBinder mRemote) {
				this.mRemote = mRemote;
			}

			@Override
			public IBinder asBinder() {
				return this.mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public Map getSsoTicket(String serviceId) throws RemoteException {

				// Both parcels come from the pool and are recycled in finally, so they are
				// returned even when transact or readException throws.
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(serviceId);

					// Flags of 0 make this a blocking two-way call, so the calling thread waits
					// for the service's reply.
					mRemote.transact(TRANSACTION_getSsoTicket, data, reply, 0);

					// Rethrows any exception the service side wrote into the reply, so a remote
					// failure surfaces here instead of a result.
					reply.readException();

					// Reads with this class's ClassLoader so the map's values can be rebuilt; the
					// result is null when the service wrote a null map.
					Map result = reply.readHashMap(getClass().getClassLoader());
					return result;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public Map getCurrentTicket(String signalKeychain) throws RemoteException {

				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(signalKeychain);

					mRemote.transact(TRANSACTION_getCurrentTicket, data, reply, 0);

					reply.readException();

					Map result = reply.readHashMap(getClass().getClassLoader());
					return result;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public Map getTicket(String signalKeychain, String appId) throws RemoteException {

				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Arguments are written in the order onTransact reads them, signalKeychain
					// first, then appId.
					data.writeString(signalKeychain);
					data.writeString(appId);

					mRemote.transact(TRANSACTION_getTicket, data, reply, 0);

					reply.readException();

					Map result = reply.readHashMap(getClass().getClassLoader());
					return result;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public Map setSsoTicket(String serviceId, String appIds) throws RemoteException {

				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(serviceId);
					data.writeString(appIds);

					mRemote.transact(TRANSACTION_setSsoTicket, data, reply, 0);

					reply.readException();

					Map result = reply.readHashMap(getClass().getClassLoader());
					return result;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public Map setTicket(String signalKeychain, String appId, String ticket) throws RemoteException {

				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// The three strings are written in the order onTransact reads them back and
					// then passes them on.
					data.writeString(signalKeychain);
					data.writeString(appId);
					data.writeString(ticket);

					mRemote.transact(TRANSACTION_setTicket, data, reply, 0);

					reply.readException();

					Map result = reply.readHashMap(getClass().getClassLoader());
					return result;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public Map removeTicket(String signalKeychain, String appId) throws RemoteException {

				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(signalKeychain);
					data.writeString(appId);

					mRemote.transact(TRANSACTION_removeTicket, data, reply, 0);

					reply.readException();

					Map result = reply.readHashMap(getClass().getClassLoader());
					return result;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public Map removeCurrentTicket(String signalKeychain) throws RemoteException {

				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(signalKeychain);

					mRemote.transact(TRANSACTION_removeCurrentTicket, data, reply, 0);

					reply.readException();

					Map result = reply.readHashMap(getClass().getClassLoader());
					return result;
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

		}

	}

}

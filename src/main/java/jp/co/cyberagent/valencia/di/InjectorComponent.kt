/*
 * Memberless marker type through which BaseDaggerApplication receives its Dagger components.
 */
package jp.co.cyberagent.valencia.di

interface InjectorComponent

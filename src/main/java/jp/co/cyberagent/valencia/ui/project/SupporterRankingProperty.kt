/*
 * A reflective property reference to Project.supporterRanking. get casts its receiver to Project,
 * so any other receiver fails with ClassCastException. name, owner class and JVM getter signature
 * all describe that single property.
 */
package jp.co.cyberagent.valencia.ui.project

import jp.co.cyberagent.valencia.data.model.Project
import kotlin.jvm.internal.PropertyReference1
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal object SupporterRankingProperty : PropertyReference1() {

    override fun get(receiver: Any?): Any? {
        return (receiver as Project).supporterRanking
    }

    override val name: String get() {
        return "supporterRanking"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(Project::class.java)
    }

    override fun getSignature(): String {
        return "getSupporterRanking()Ljava/util/List;"
    }
}

/*
 * Configures and starts the push component once per process. init2 fills an app-info object from
 * appContext and builds a builder around it, sets callbacks, checks the builder's fields and fills
 * missing collaborators with defaults, then packs everything into one positional config object.
 * After a one-time guard, the config goes onto a shared singleton and into several static fields.
 * Implementations are then registered under interface classes, and a branch on the process name
 * does main-process or push-process setup. openPushLink turns a message's link into an intent for
 * MainActivity.
 */
package app.net.json

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import cn.lorriren.lite.MainActivity
import com.bytedance.push.settings.AliveOnlineSettings
import com.bytedance.push.settings.LocalSettings
import o.g.t.c
import o.g.t.d
import o.g.t.h_2
import o.g.t.l_2
import o.g.t.p.n_2
import o.g.t.p.u_2
import push.notify.g_2
import push.notify.q_2
import org.json.JSONObject

object PushInitializer {
    private const val host = "https://push.example"
    fun init2(application: Application, appContext: o.t.a.h.a) {
        // The fields set here have the same names that the checks further down read from
        // builder.m.
        val builder = c.b(application, o.g.t.a()
            .apply {
                this.a_4 = appContext.c()
                this.f = appContext.appName
                this.e = appContext.a()
                this.d = appContext.updateVersionCode
                this.b = appContext.versionCode
                this.c = appContext.version
            },
            host)
        // b_3 is set to false here and later gates both the package-name check and the extra init
        // logging, so neither runs unless b_3 is changed before that point.
        builder.b_3 = false
        builder.h = false
        // The later debug log prints d as the process; if this call yields null or an empty
        // string, a fallback computed from builder.a fills it in.
        builder.d = o.t.a.h.e.b.a(application)
        //实现通知点击回调，跳转操作
        builder.k = DefaultJsonProvider.instance
        // Leaving the event callback null makes the later check report it; both methods only
        // forward their arguments to other handlers.
        builder.f = object : o.g.t.p.e {
            override fun a(s: String?, jsonObject: JSONObject?) {
                o.l.b.a.a.a.a(s, jsonObject)
            }

            override fun onEvent(
                context: Context?,
                tag: String?,
                label: String?,
                key: String?,
                value: Long,
                category: Long,
                extra: JSONObject?
            ) {
                o.t.a.h.c.a.a(
                    context,
                    tag,
                    label,
                    key,
                    value,
                    category,
                    extra
                )
            }
        }

        // Each invalid field passes its own message to builder.a, so one call can produce several
        // messages, for example a_4 = 0 together with an empty e gives two. A null builder.m
        // produces only the "appinfo is null" message.
        builder.m?.let { appInfo: o.g.t.a ->
            if (appInfo.a_4 <= 0) {
                builder.a(" aid {" + appInfo.a_4 + "} is invalid")
            }

            if (TextUtils.isEmpty(appInfo.f)) {
                builder.a("appName {" + appInfo.f + "} is invalid")
            }

            if (TextUtils.isEmpty(appInfo.c)) {
                builder.a("versionName {" + appInfo.c + "} is invalid")
            }
            if (appInfo.b <= 0) {
                builder.a("versionCode {" + appInfo.b + "} is invalid")
            }
            if (appInfo.d <= 0) {
                builder.a("updateVersionCode {" + appInfo.d + "} is invalid")
            }
            if (TextUtils.isEmpty(appInfo.e)) {
                builder.a("channel {" + appInfo.e + "} is invalid")
            }
        } ?: builder.a("appinfo is null")

        if (TextUtils.isEmpty(builder.g)) {
            builder.a("please set none empty host in builder constructor")
        }
        if (builder.f == null) {
            builder.a("please implement the event callback")
        }
        if (builder.k == null) {
            builder.a("click event listener is null, you'll not receive the event when user click notifications.Please implement it.")
        }
        if (TextUtils.isEmpty(builder.d)) {
            builder.d = o.t.a.j.f.a.b(builder.a)
        }
        // The environment object is created only when none was supplied; it is built from h, which
        // is set to false above, and from m.e.
        if (builder.i == null) {
            val environment = d(builder.h, builder.m.e)
            builder.i = environment
            if (builder.b_3) {
                val packageName = builder.a.packageName
                // The label lets the i18n case exit early. If environment.b is set and the class
                // is absent, the package check is skipped. Otherwise a package other than
                // "cn.lorriren.lite" throws.
                run check@{
                    if (environment.b) {
                        var hasClass = false
                        try {
                            Class.forName("o.g.f.a.a")
                            hasClass = true
                        } catch (ignored: ClassNotFoundException) {
                            //ignored
                        }
                        if (!hasClass) {
                            o.g.t.d0.b.a("init", "i18n version，configuration not exist。ignore!")
                            return@check
                        }
                    }
                    if (!TextUtils.equals(packageName, "cn.lorriren.lite")) {
                        throw IllegalArgumentException("packageName is different between configuration")
                    }
                }
            }
        }

        // Missing collaborators get defaults before first use: j feeds the callback object and s
        // feeds notifyHelper, so these assignments must come before those constructions.
        if (builder.j == null) {
            builder.j = o.g.t.o.d()
        }
        if (builder.l == null) {
            builder.l = u_2.a()
        }
        if (builder.n == null) {
            builder.n = o.g.t.c0.a()
        }

        val callback: q_2 =
            q_2(null, null, builder.j)

        if (builder.s == null) {
            builder.s =
                o.g.t.z.a()
        }
        val notifyHelper: g_2 = g_2(builder.s)
        o.g.t.d0.b.c("init", "debuggable = " + builder.b_3)
        if (builder.b_3) {
            o.g.t.d0.b.a("init", builder.m?.toString() ?: "")
            o.g.t.d0.b.a("init", "process:\t" + builder.d)
        }

        // Arguments are positional; the nulls and false fill slots this setup leaves unset, so
        // inserting or reordering one argument shifts every later slot.
        val config = c(
            builder.a,
            builder.m,
            builder.b_3,
            builder.c,
            builder.d,
            null,
            builder.e,
            builder.f,
            callback,
            builder.g,
            null,
            null,
            builder.i,
            null,
            builder.k,
            null,
            builder.l,
            null,
            false,
            builder.n,
            null,
            notifyHelper,
            null,
            null,
            null,
            builder,
            null
        )

        // getAndSet(true) returns the previous flag value, so any call after the first returns
        // here and the config built above is never installed.
        val pushSdk = o.g.t.b.a as o.g.t.g_2
        if (pushSdk.b.getAndSet(true)) {
            return
        }

        // A non-null v is registered under the o.g.t.t.i.a class and its d method runs before the
        // config becomes the shared one.
        val statsTracker = config.v
        if (statsTracker != null) {
            o.t.a.n.a.b.a(o.g.t.t.i.a::class.java, statsTracker)
            statsTracker.d()
        }

        // pushSdk.a must be assigned first because the following lines read pushSdk.a rather than
        // config.
        pushSdk.a = config
        o.g.t.d0.b.a_4 = config.f
        o.g.t.d0.b.b = config.g
        // An empty o_3 leaves the existing static value unchanged.
        if (!TextUtils.isEmpty(config.o_3)) {
            o.t.a.l.a.a_4 = config.o_3
        }
        o.t.a.j.f.a.a = pushSdk.a.i
        o.t.a.j.a.a(pushSdk.a.a)
        // manager and connectionManager are both built from the installed config and passed into
        // the registry fields and the registered implementations below, so they must exist before
        // those registrations.
        val manager = o.g.t.u.a(pushSdk.a)
        val serviceRegistry: h_2 = h_2.j
        serviceRegistry.b = config
        serviceRegistry.c = manager
        val connectionManager = o.g.t.q.a(pushSdk.a)

        o.t.a.n.a.b.a(o.t.a.l.d.a::class.java, o.g.t.q.b(
            config
        )
        )
        o.t.a.n.a.b.a(o.t.a.l.d.b::class.java, o.g.t.q.c(
            connectionManager,
            config,
            manager
        )
        )
        o.t.a.n.a.b.a(o.g.t.x.a::class.java, o.g.t.x.b())
        o.t.a.n.a.b.a(o.g.t.p.b::class.java, config.u)
        o.t.a.n.a.b.a(n_2::class.java, o.g.t.t.g_2())
        // The router gets config.l first and is then started with the installed config's a and the
        // connection manager.
        val router = o.g.t.b0.g_2.b()
        router.a = config.l
        router.a(pushSdk.a.a, connectionManager)
        //主进程
        if (TextUtils.equals(config.i, pushSdk.a.a.packageName)) {
            // Only when config.t is true are the alive-online settings overwritten, with b, a and
            // d set off and c set on.
            if (config.t) {
                val settings = o.g.t.y.h_2.a(
                    config.a,
                    AliveOnlineSettings::class.java
                )
                settings.b(false)
                settings.a(false)
                settings.c(true)
                settings.d(false)
            }
            val controller = h_2.j.e() as o.g.t.w.a
            o.g.g.b.b.b().a(controller.b_3)
            // The background task is submitted only while o.g.g.b.b.h is false.
            if (!o.g.g.b.b.h) {
                val task = o.g.t.w.b(controller);
                o.g.g.c.l.a.c.submit(task)
            }
        } else if (config.i.endsWith(":pushservice")) {
            val pushService = h_2.j.f() as l_2
            val application1 = o.t.a.j.a.a_4
            pushService.a(application1)
            try {
                val localSettings = o.g.t.y.h_2.a(
                    application1,
                    LocalSettings::class.java
                )

                localSettings.registerValChanged(
                    application1,
                    "ali_push_type",
                    "integer",
                    o.g.t.j_2(pushService, application1)
                )
            } catch (th: Throwable) {
                th.printStackTrace()
            }

            o.g.t.n.a.a(pushSdk.a.a).a()
        } else if (config.i.endsWith(":push")) {
            o.g.t.n.a.a(pushSdk.a.a).a()
        }
        // Runs in every process that gets past the one-time guard, after its branch-specific
        // setup.
        h_2.h().init()
    }

    /**
     * The intent carries the message's p as its data, b as msg_id, h as push_extra and the given
     * push type, and context starts it directly.
     */
    fun openPushLink(context: Context, pushType: Int, message: o.g.t.e?): JSONObject? {
        var uri: Uri? = null
        // If parsing throws, the exception is printed, uri stays null and no activity is started.
        try {
            uri = Uri.parse(message?.p)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (uri != null) {
            val intent = Intent(context, MainActivity::class.java)
            intent.addFlags(268435456)
            intent.data = uri
            intent.putExtra("link_type", "type_push")
            intent.putExtra("msg_id", message?.b)
            intent.putExtra("push_type", pushType)
            intent.putExtra("push_extra", message?.h)
            context.startActivity(intent)
        }
        return null;
    }
}

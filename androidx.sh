#!/bin/bash
# Unpacks the AndroidX libraries of androidx.txt, without their transitive dependencies, into
# target/classes, and links the app's and their resources with aapt2 into target/resources.ap_.
set -e
t=target/androidx
rm -rf $t target/gen
mkdir -p $t/flat target/classes
{
  echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version><dependencies>'
  while IFS=: read g a v p; do
    echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>$p</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
  done < androidx.txt
  echo '</dependencies></project>'
} > $t/pom.xml
mvn -B -q -f $t/pom.xml dependency:copy-dependencies -DoutputDirectory=lib
for f in $t/lib/*.jar; do unzip -qo $f -d target/classes; done
pk=
for f in $t/lib/*.aar; do
  d=${f%.aar}
  unzip -qo $f -d $d
  unzip -qo $d/classes.jar -d target/classes
  pk=$pk:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | cut -d'"' -f2)
  if [ -d $d/res ]; then
    grep -rl android:lStar $d/res | xargs -r sed -i '/android:lStar/d'
    aapt2 compile --dir $d/res -o $t/flat/${d##*/}.zip
  fi
done
aapt2 compile --dir src/main/res -o $t/app.zip
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
  --auto-add-overlay --extra-packages ${pk#:} --java target/gen -o target/resources.ap_ $t/app.zip $t/flat/*.zip
rm -r target/gen/com/ralrera
javac -d target/classes $(find target/gen -name R.java)
